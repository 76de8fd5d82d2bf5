// Stand-in for Facebook Audience Network's Ad (not rebuilt: there is no ad server here).
package com.facebook.ads;

public interface Ad {}
