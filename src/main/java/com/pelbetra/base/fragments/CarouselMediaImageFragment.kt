/*
 * Shows one media asset as an image in a carousel page. newInstance wraps the asset with Parceler
 * into the fragment arguments. Once the view exists, onViewCreated reads the asset back through
 * getMedia, and Glide loads its high-resolution image into the bound image view, with the asset's
 * preview as the placeholder until that load finishes.
 */
package com.pelbetra.base.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelbetra.base.databinding.FragmentCarouselMediaImageBinding
import com.pelbetra.base.models.MediaAsset
import org.parceler.Parcels

class CarouselMediaImageFragment : Fragment() {

  /**
   * Holds the unwrapped asset, filled on the first getMedia call so the arguments are unwrapped at
   * most once per instance.
   */
  private var mediaAsset: MediaAsset? = null

  lateinit var binding: FragmentCarouselMediaImageBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    binding = FragmentCarouselMediaImageBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setUpView()
  }

  private fun setUpView() {
    // When getMedia returns null, no load is started and the image view is left as the layout made
    // it.
    getMedia()?.run {
      Glide
        .with(requireContext())
        .load(highResolution)
        .apply(RequestOptions.placeholderOf(getPreview(requireContext())))
        .into(binding.fragmentCarouselMediaImageView)
    }
  }

  fun getMedia(): MediaAsset? {
    if (mediaAsset == null) {
      // requireArguments throws if the fragment has no arguments, so instances are expected to
      // come from newInstance.
      mediaAsset = Parcels.unwrap(requireArguments().getParcelable(EXTRA_MEDIA_ASSET))
    }
    return mediaAsset
  }

  companion object {
    private const val TAG = "CarouselMediaImageFragment"

    const val EXTRA_MEDIA_ASSET = "$TAG.extra_media_asset"

    fun newInstance(mediaAsset: MediaAsset): CarouselMediaImageFragment {
      val fragment = CarouselMediaImageFragment()

      val bundle = Bundle()
      bundle.putParcelable(EXTRA_MEDIA_ASSET, Parcels.wrap(mediaAsset))

      fragment.arguments = bundle

      return fragment
    }
  }
}
