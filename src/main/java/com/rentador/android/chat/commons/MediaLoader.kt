/*
 * Contract for loading content from a URL into a web view, a map view or an image view.
 */
package com.rentador.android.chat.commons

import android.webkit.WebView
import android.widget.ImageView

import com.google.android.gms.maps.MapView

open interface MediaLoader {
    abstract fun loadFile(webView: WebView, url: String);
    abstract fun loadLocation(mapView: MapView, url: String);
    abstract fun loadImage(imageView: ImageView, url: String);
}
