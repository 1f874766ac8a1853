package com.pelbetra.base.client

import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.User
import com.pelbetra.base.services.CommunitiesService

/**
 * The app's third-party integrations (crash reports...). PotatoApplication hands each of them the
 * community once it is known, and the user once signed in.
 */
class IntegrationsManager(private val integrations: List<Integration>) {

    interface Integration {
        fun integrate(application: PotatoApplication, communitiesService: CommunitiesService, community: Community)

        fun integrateUser(application: PotatoApplication, communitiesService: CommunitiesService, user: User)
    }

    fun integrate(application: PotatoApplication, communitiesService: CommunitiesService, community: Community) {
        integrations.forEach { it.integrate(application, communitiesService, community) }
    }

    fun integrateUser(application: PotatoApplication, communitiesService: CommunitiesService, user: User) {
        integrations.forEach { it.integrateUser(application, communitiesService, user) }
    }
}
