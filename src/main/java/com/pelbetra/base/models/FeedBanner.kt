package com.pelbetra.base.models

/**
 * A notice shown at the top of the feed until the user dismisses it (dismissed ids are kept per
 * user). [url], when set, is where tapping it leads.
 */
class FeedBanner : Model() {
    var title: String = ""
    var body: String? = null
    var image: MediaAsset? = null
    var url: String? = null
}
