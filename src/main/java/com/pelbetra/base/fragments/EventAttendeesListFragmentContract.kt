package com.pelbetra.base.fragments

/**
 * One list of an event's attendees (view of EventAttendeesListPresenter). The list renders the
 * presenter's Mobius models, so the presenter calls nothing on it directly.
 */
interface EventAttendeesListFragmentContract
