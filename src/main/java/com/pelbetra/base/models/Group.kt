package com.pelbetra.base.models

/**
 * A group of the community, e.g. the one hosting an event.
 */
class Group : Model()
