// Stand-in for com.facebook.GraphResponse (Facebook Android SDK): handed to the callback only.
package com.facebook;

public class GraphResponse {
}
