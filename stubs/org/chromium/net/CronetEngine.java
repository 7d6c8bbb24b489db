// Stand-in for Cronet's engine type (org.chromium.net), which is not served: only the type the
// app's Cronet calls name. No Cronet provider exists on this host, so none is ever built.
package org.chromium.net;

public abstract class CronetEngine {}
