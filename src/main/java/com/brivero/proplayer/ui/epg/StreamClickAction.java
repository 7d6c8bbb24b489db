/*
 * Forwards the captured stream to onSelect when invoked and returns Unit. Indexes 0 and 1 forward
 * it even when it is null. Index 2 and every other value, negatives included, skip the call when
 * the stream is null.
 */
package com.brivero.proplayer.ui.epg;

import com.brivero.proplayer.data.model.LiveStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Passes the stream to onSelect; indexes 2 and up skip a null stream
public final class StreamClickAction implements Function0 {
    public final int index;
    public final LiveStream stream;
    public final Function1 onSelect;

    public StreamClickAction(LiveStream stream, Function1 onSelect, int index) {
        this.index = index;
        this.stream = stream;
        this.onSelect = onSelect;
    }

    /**
     * Sets the same fields as the other constructor, with onSelect and stream in the other order.
     * The parameter types differ, so calls are never ambiguous.
     */
    public StreamClickAction(Function1 onSelect, LiveStream stream, int index) {
        this.index = index;
        this.onSelect = onSelect;
        this.stream = stream;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                this.onSelect.invoke(this.stream);
                return Unit.INSTANCE;

            case 1:
                this.onSelect.invoke(this.stream);
                return Unit.INSTANCE;

            case 2:
                if (this.stream != null) {
                    this.onSelect.invoke(this.stream);
                }
                return Unit.INSTANCE;

            default:
                if (this.stream != null) {
                    this.onSelect.invoke(this.stream);
                }
                return Unit.INSTANCE;
        }
    }
}
