package com.brivero.proplayer;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point installed in the singleton component. hiltInternalInject() casts the generated
 * component to this type before calling it.
 */
@InstallIn({SingletonComponent.class})
@OriginatingElement(topLevelClass = NFProPlayerApp.class)
@GeneratedEntryPoint
public interface NFProPlayerApp_GeneratedInjector {
    void injectNFProPlayerApp(NFProPlayerApp nFProPlayerApp);
}
