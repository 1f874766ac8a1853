package com.pelbetra.base.app;

import com.pelbetra.base.activities.BlocksActivity;
import com.pelbetra.base.activities.ChatNameActivity;
import com.pelbetra.base.activities.ConversationsActivity;
import com.pelbetra.base.activities.DirectMessagingActivity;
import com.pelbetra.base.activities.DirectMessagingSettingsActivity;
import com.pelbetra.base.activities.EventActivity;
import com.pelbetra.base.activities.EventsActivity;
import com.pelbetra.base.activities.LiveChatActivity;
import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.UserActivity;
import com.pelbetra.base.fragments.EventAttendeesListFragment;
import com.pelbetra.base.fragments.FeedFragment;

import dagger.Component;

/**
 * Gives each screen its presenter (and what else it injects) from {@link AppModule}. Java, so that
 * Dagger (run by javac after kotlinc) sees it; Kotlin gets an instance through
 * {@link Components#create}. A screen that calls {@code viewComponent.inject(this)} needs its
 * inject method here.
 */
@Component(modules = AppModule.class)
public interface ViewComponent {

    void inject(EventsActivity activity);

    void inject(EventActivity activity);

    void inject(DirectMessagingSettingsActivity activity);

    void inject(EventAttendeesListFragment fragment);

    void inject(BlocksActivity activity);

    void inject(UserActivity activity);

    void inject(ConversationsActivity activity);

    void inject(DirectMessagingActivity activity);

    void inject(ChatNameActivity activity);

    void inject(MainActivity activity);

    void inject(FeedFragment fragment);

    void inject(LiveChatActivity activity);
}
