// Stand-in for Facebook Audience Network's ad type, handed to its listeners.
package com.facebook.ads;

public interface Ad {
}
