// Stand-in for the UC union SDK's MediationLoader: only passed through by the adapters.
package com.ucweb.union.ads.mediation.loader;

public class MediationLoader {
}
