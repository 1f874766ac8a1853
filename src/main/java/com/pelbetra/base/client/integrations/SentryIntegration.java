/*
 * Starts Sentry error reporting at construction unless the device's model is on a two-entry
 * exclusion list. It then tags the shared Sentry scope with the current community and user, so
 * later reports carry them. integrate and integrateUser only edit that scope, and each call
 * replaces the values an earlier call set.
 */
package com.pelbetra.base.client.integrations;

import android.os.Build;

import com.pelbetra.base.app.PotatoApplication;
import com.pelbetra.base.client.IntegrationsManager;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.services.CommunitiesService;

import io.sentry.Sentry;

import java.util.Arrays;
import java.util.List;

public class SentryIntegration implements IntegrationsManager.Integration {

    /**
     * Matched exactly and case-sensitively against the first word of Build.MODEL.
     */
    private static final List<String> FAKE_DEVICES = Arrays.asList("XT320", "WindsongAOB");

    public SentryIntegration() {
        if (!isFakeDevice()) {
            String release = String.format("com.pelbetra.android@%s", "1.50.44");
            Sentry.init(options -> {
                options.setDsn("https://YOUR_SENTRY_KEY@sentry.io/YOUR_PROJECT_ID");
                options.setRelease(release);
            });
        }
    }

    @Override
    public void integrate(PotatoApplication application, CommunitiesService communitiesService, Community community) {
        Sentry.configureScope(scope -> {
            // Add data to be attached to every message

            scope.setContexts("community_id", community.getId());
            scope.setContexts("community_ancestry", community.getAncestry());
        });
    }

    @Override
    public void integrateUser(PotatoApplication application, CommunitiesService communitiesService, User user) {
        Sentry.configureScope(scope -> {
            // Add user specific data
            io.sentry.protocol.User sentryUser = new io.sentry.protocol.User();
            sentryUser.setId(user.getId());
            scope.setUser(sentryUser);
        });
    }

    private boolean isFakeDevice() {

        boolean fake = false;

        try {
            // Only the text before the first space counts: a model "XT320 Plus" yields "XT320" and
            // is excluded. A null model throws here and is treated as not excluded.
            final String device = Build.MODEL.split(" ")[0];

            fake = FAKE_DEVICES.contains(device);

        } catch (RuntimeException e) {
            // Unreadable model name: treat the device as real
        }

        return fake;
    }

}
