/* Stand-in for the IronSource SDK (not served here): what is known of a shown ad. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
