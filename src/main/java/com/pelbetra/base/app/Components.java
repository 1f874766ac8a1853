package com.pelbetra.base.app;

/**
 * Kotlin's way to the Dagger-generated component: DaggerViewComponent is made by javac after
 * kotlinc has run, so Kotlin code cannot name it, but it can call this class.
 */
public final class Components {

    private Components() {
    }

    public static ViewComponent create(PotatoApplication application) {
        return DaggerViewComponent.builder()
                .appModule(new AppModule(application))
                .build();
    }
}
