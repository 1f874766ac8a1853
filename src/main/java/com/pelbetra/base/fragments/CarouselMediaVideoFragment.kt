/*
 * Plays one media asset's HLS stream in a carousel page and loops it. newInstance stores the
 * Parceler-wrapped asset in the arguments. onViewCreated builds an ExoPlayer, attaches it to the
 * bound player view, prepares an HLS source from the asset's hls address and starts playback.
 * onDestroyView clears the surface and releases that player.
 */
package com.pelbetra.base.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.pelbetra.base.databinding.FragmentCarouselMediaVideoBinding
import com.pelbetra.base.models.MediaAsset
import org.parceler.Parcels

class CarouselMediaVideoFragment : Fragment() {

  var player: SimpleExoPlayer? = null

  private var mediaAsset: MediaAsset? = null

  lateinit var binding: FragmentCarouselMediaVideoBinding
  lateinit var videoView: PlayerView

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    binding = FragmentCarouselMediaVideoBinding.inflate(inflater, container, false)
    videoView = binding.fragmentViewPagerExoplayerView

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Order matters here: setUpMediaSource and play both go through player?, so if they ran before
    // setUpPlayer they would silently do nothing.
    setUpPlayer()
    setUpMediaSource()
    setUpView()
    play()
  }

  /**
   * The player is built in onViewCreated and released here, with the view it plays in; a view
   * made again gets a new one.
   */
  override fun onDestroyView() {
    tearDownPlayer()

    super.onDestroyView()
  }

  private fun setUpView() {
    videoView.hideController()
    videoView.controllerHideOnTouch = true
  }

  private fun setUpPlayer() {
    player = SimpleExoPlayer.Builder(requireContext()).build()
    videoView.player = player
  }

  private fun tearDownPlayer() {
    player?.apply {
      clearVideoSurface()
      release()
    }
  }

  private fun setUpMediaSource() {
    getMedia()?.run {
      // The string given to this factory is the user agent that the HTTP data source sends with
      // its requests.
      val datasourceFactory = DefaultHttpDataSourceFactory("au")
      val source = HlsMediaSource.Factory(datasourceFactory).createMediaSource(Uri.parse(hls))

      // Both flags are true, so the player starts at the beginning of the stream with fresh state
      // instead of keeping an earlier position.
      player?.prepare(source, true, true)
    }
  }

  private fun play() {
    player?.run {
      // Playback starts as soon as enough is buffered, and REPEAT_MODE_ALL restarts the stream
      // each time it ends.
      playWhenReady = true
      repeatMode = Player.REPEAT_MODE_ALL
    }
  }

  fun getMedia(): MediaAsset? {
    // Unwrapped once and then cached; requireArguments throws if the fragment was made without
    // arguments.
    if (mediaAsset == null) {
      mediaAsset = Parcels.unwrap(requireArguments().getParcelable(EXTRA_MEDIA_ASSET))
    }
    return mediaAsset
  }

  companion object {
    private const val TAG = "CarouselMediaVideoFragment"

    const val EXTRA_MEDIA_ASSET = "$TAG.extra_media_asset"

    fun newInstance(mediaAsset: MediaAsset): CarouselMediaVideoFragment {
      val fragment = CarouselMediaVideoFragment()

      val bundle = Bundle()
      bundle.putParcelable(EXTRA_MEDIA_ASSET, Parcels.wrap(mediaAsset))

      fragment.arguments = bundle

      return fragment
    }
  }
}
