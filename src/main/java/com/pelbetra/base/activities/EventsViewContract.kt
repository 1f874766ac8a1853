package com.pelbetra.base.activities

/**
 * The events list (view of EventsPresenter). The list renders the presenter's Mobius models, so
 * the presenter calls nothing on it directly.
 */
interface EventsViewContract
