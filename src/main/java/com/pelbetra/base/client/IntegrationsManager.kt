package com.pelbetra.base.client

import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.User
import com.pelbetra.base.services.CommunitiesService
import timber.log.Timber

/**
 * The app's third-party integrations (crash reports...). PotatoApplication hands each of them the
 * community once it is known, and the user once signed in. One failing integration does not stop
 * the others, nor the app's start.
 */
class IntegrationsManager(private val integrations: List<Integration>) {

    constructor(vararg integrations: Integration) : this(integrations.toList())

    interface Integration {
        fun integrate(application: PotatoApplication, communitiesService: CommunitiesService, community: Community)

        fun integrateUser(application: PotatoApplication, communitiesService: CommunitiesService, user: User)
    }

    fun integrate(application: PotatoApplication, communitiesService: CommunitiesService, community: Community) {
        integrations.forEach { integration ->
            runCatching { integration.integrate(application, communitiesService, community) }
                .onFailure { Timber.e(it, "%s: integrate failed", integration.javaClass.simpleName) }
        }
    }

    fun integrateUser(application: PotatoApplication, communitiesService: CommunitiesService, user: User) {
        integrations.forEach { integration ->
            runCatching { integration.integrateUser(application, communitiesService, user) }
                .onFailure { Timber.e(it, "%s: integrateUser failed", integration.javaClass.simpleName) }
        }
    }
}
