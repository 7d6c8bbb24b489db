/*
 * Switches between a categories panel and a content panel by writing the ActivePanel state,
 * depending on whether the captured item list is empty. Every switch to CONTENT also resets the
 * selected index to 0, so selection starts on the first item. The modes differ only on an empty
 * list. Mode 2 and any unlisted mode send focus back to CATEGORIES, while modes 0, 1, 3 and 4
 * leave all three states untouched.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.ui.components.ActivePanel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PanelSwitchAction implements Function0 {
    public final int mode;
    public final MutableState activePanel;
    public final MutableIntState selectedIndex;
    public final MutableState items;

    public PanelSwitchAction(MutableState mutableState, MutableState mutableState2, MutableIntState mutableIntState, int n) {
        this.mode = n;
        // The constructor takes the list state first, then the panel and then the index, which
        // differs from the field order.
        this.items = mutableState;
        this.activePanel = mutableState2;
        this.selectedIndex = mutableIntState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            default: {
                // Unlisted mode values behave exactly like mode 2.
                if (((List) this.items.getValue()).isEmpty()) {
                    this.activePanel.setValue(ActivePanel.CATEGORIES);
                    return Unit.INSTANCE;
                }
                this.activePanel.setValue(ActivePanel.CONTENT);
                // The index is set only after the list is known to be non-empty, so 0 is always a
                // valid position.
                this.selectedIndex.setIntValue(0);
                return Unit.INSTANCE;
            }
            case 4: {
                if (!((List) this.items.getValue()).isEmpty()) {
                    this.activePanel.setValue(ActivePanel.CONTENT);
                    this.selectedIndex.setIntValue(0);
                    return Unit.INSTANCE;
                }
                // With an empty list, focus stays where it was.
                return Unit.INSTANCE;
            }
            case 3: {
                if (!((List) this.items.getValue()).isEmpty()) {
                    this.activePanel.setValue(ActivePanel.CONTENT);
                    this.selectedIndex.setIntValue(0);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 2: {
                if (((List) this.items.getValue()).isEmpty()) {
                    this.activePanel.setValue(ActivePanel.CATEGORIES);
                    return Unit.INSTANCE;
                }
                this.activePanel.setValue(ActivePanel.CONTENT);
                this.selectedIndex.setIntValue(0);
                return Unit.INSTANCE;
            }
            case 1: {
                if (!((List) this.items.getValue()).isEmpty()) {
                    this.activePanel.setValue(ActivePanel.CONTENT);
                    this.selectedIndex.setIntValue(0);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 0: 
        }
        if (!((List) this.items.getValue()).isEmpty()) {
            this.activePanel.setValue(ActivePanel.CONTENT);
            this.selectedIndex.setIntValue(0);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
