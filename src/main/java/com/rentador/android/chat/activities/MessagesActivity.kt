package com.rentador.android.chat.activities

import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.rentador.android.chat.commons.MediaLoader
import com.rentador.android.chat.commons.models.ui.ChatMessageUIModel
import com.rentador.android.chat.messages.MessageListAdapter
import com.squareup.picasso.Picasso

/**
 * The base of a conversation screen: the adapter of its message list, which the screen builds, and
 * the loader that shows the messages' images, files and locations. Every message is loaded at once
 * from the chat database, so a request for an older page has nothing to add; a selection shows on
 * the rows themselves.
 */
abstract class MessagesActivity : AppCompatActivity(), MessageListAdapter.SelectionListener, MessageListAdapter.OnLoadMoreListener {

    lateinit var messagesAdapter: MessageListAdapter<ChatMessageUIModel>

    val mediaLoader: MediaLoader = object : MediaLoader {
        override fun loadImage(imageView: ImageView, url: String) {
            Picasso.get().load(url).into(imageView)
        }

        override fun loadFile(webView: WebView, url: String) {
            webView.webViewClient = WebViewClient()
            webView.loadUrl(url)
        }

        /** url is the "lat:lng" text of a location message. */
        override fun loadLocation(mapView: MapView, url: String) {
            val (lat, lng) = url.split(":").map { it.toDouble() }
            mapView.onCreate(null)
            mapView.getMapAsync { map ->
                val point = LatLng(lat, lng)
                map.addMarker(MarkerOptions().position(point))
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, MAP_ZOOM))
            }
        }
    }

    override fun onSelectionChanged(count: Int) {}

    override fun onLoadMore(page: Int, totalItemsCount: Int) {}

    private companion object {
        const val MAP_ZOOM = 15f
    }
}
