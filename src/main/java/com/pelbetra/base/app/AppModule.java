package com.pelbetra.base.app;

import com.pelbetra.base.presenters.BlocksPresenter;
import com.pelbetra.base.presenters.BlocksPresenterContract;
import com.pelbetra.base.presenters.DirectMessagingSettingsPresenter;
import com.pelbetra.base.presenters.DirectMessagingSettingsPresenterContract;
import com.pelbetra.base.presenters.EventAttendeesListPresenter;
import com.pelbetra.base.presenters.EventAttendeesListPresenterContract;
import com.pelbetra.base.presenters.EventPresenter;
import com.pelbetra.base.presenters.EventPresenterContract;
import com.pelbetra.base.presenters.EventsPresenter;
import com.pelbetra.base.presenters.EventsPresenterContract;
import com.pelbetra.base.presenters.FeedPresenter;
import com.pelbetra.base.presenters.FeedPresenterContract;
import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.services.DirectMessagingService;
import com.pelbetra.base.services.EventsService;
import com.pelbetra.base.services.FeedBannersService;
import com.pelbetra.base.services.FlagsService;
import com.pelbetra.base.services.FollowsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.services.LiveChatService;
import com.pelbetra.base.services.NotificationsService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.DataStore;
import com.pelbetra.base.utils.realtime.PresenceClient;

import dagger.Module;
import dagger.Provides;

/**
 * What screens and presenters are given: the application's single services, DataStore and
 * PresenceClient (made once by {@link PotatoApplication}), and for each presenter contract a new
 * presenter (Dagger builds it through its {@code @Inject} constructor).
 */
@Module
public class AppModule {

    private final PotatoApplication application;

    public AppModule(PotatoApplication application) {
        this.application = application;
    }

    // Services, DataStore, presence

    @Provides
    AnalyticsService analyticsService() {
        return application.getAnalyticsService();
    }

    @Provides
    CommunitiesService communitiesService() {
        return application.getCommunitiesService();
    }

    @Provides
    DirectMessagingService directMessagingService() {
        return application.getDirectMessagingService();
    }

    @Provides
    EventsService eventsService() {
        return application.getEventsService();
    }

    @Provides
    FeedBannersService feedBannersService() {
        return application.getFeedBannersService();
    }

    @Provides
    FlagsService flagsService() {
        return application.getFlagsService();
    }

    @Provides
    FollowsService followsService() {
        return application.getFollowsService();
    }

    @Provides
    LikesService likesService() {
        return application.getLikesService();
    }

    @Provides
    PostsService postsService() {
        return application.getPostsService();
    }

    @Provides
    UsersService usersService() {
        return application.getUsersService();
    }

    @Provides
    NotificationsService notificationsService() {
        return application.getNotificationsService();
    }

    @Provides
    LiveChatService liveChatService() {
        return application.getLiveChatService();
    }

    @Provides
    DataStore dataStore() {
        return application.getDataStore();
    }

    @Provides
    PresenceClient presenceClient() {
        return application.getPresenceClient();
    }

    // Presenters

    @Provides
    BlocksPresenterContract blocksPresenter(BlocksPresenter presenter) {
        return presenter;
    }

    @Provides
    DirectMessagingSettingsPresenterContract directMessagingSettingsPresenter(DirectMessagingSettingsPresenter presenter) {
        return presenter;
    }

    @Provides
    EventAttendeesListPresenterContract eventAttendeesListPresenter(EventAttendeesListPresenter presenter) {
        return presenter;
    }

    @Provides
    EventPresenterContract eventPresenter(EventPresenter presenter) {
        return presenter;
    }

    @Provides
    EventsPresenterContract eventsPresenter(EventsPresenter presenter) {
        return presenter;
    }

    @Provides
    FeedPresenterContract feedPresenter(FeedPresenter presenter) {
        return presenter;
    }
}
