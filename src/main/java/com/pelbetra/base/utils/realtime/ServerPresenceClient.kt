package com.pelbetra.base.utils.realtime

import com.pelbetra.base.services.UsersService
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Presence from the server: the ids of the users online, fetched by [start]
 * (UsersService.online()). Until the first answer arrives, and after a failed one, the last
 * known set holds (at first nobody).
 */
class ServerPresenceClient(private val usersService: UsersService) : PresenceClient {

    @Volatile
    private var online: Set<String> = emptySet()

    /**
     * Fetches who is online now.
     */
    fun start() {
        usersService.online()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { ids -> online = ids.toSet() },
                { Timber.w(it, "Could not load who is online.") }
            )
    }

    override fun isPresent(userId: String): Boolean = online.contains(userId)
}
