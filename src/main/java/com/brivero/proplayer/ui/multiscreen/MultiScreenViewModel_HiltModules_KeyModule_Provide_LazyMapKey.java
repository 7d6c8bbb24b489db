/*
 * Holds MultiScreenViewModel's fully qualified class name as the lazy class key for KeyModule's
 * entry, next to a never-assigned field typed as that class.
 */
package com.brivero.proplayer.ui.multiscreen;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class MultiScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.brivero.proplayer.ui.multiscreen.MultiScreenViewModel";
    @KeepFieldType
    static MultiScreenViewModel keepFieldType;

}
