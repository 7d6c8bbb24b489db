package com.brivero.proplayer.ui.epg;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Guide time-scroll and view model actions; index selects which one
public final class ScrollAction implements Function0 {
    public final int index;
    public final EpgGuideViewModel model;

    public ScrollAction(EpgGuideViewModel model, int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // 0 and 1 move the guide's time window back and forward.
        switch (this.index) {
            case 0:
                this.model.scrollTimeBack();
                return Unit.INSTANCE;

            case 1:
                this.model.scrollTimeForward();
                return Unit.INSTANCE;

            case 2:
                this.model.jumpToNow();
                return Unit.INSTANCE;

            // Any index other than 0 to 2, including negatives, resumes the player.
            default:
                this.model.resumePlayer();
                return Unit.INSTANCE;
        }
    }
}
