/*
 * Stand-in for tiagohm's MarkdownView (br.tiagohm.markdownview is not served by the Maven registry here).
 * A WebView holding what ChangeLogActivity calls: addStyleSheet(StyleSheet) and loadMarkdownFromAsset(path).
 * It shows the asset's markdown as preformatted text (not rendered to HTML), styled by the added style sheets.
 */
package br.tiagohm.markdownview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebView
import br.tiagohm.markdownview.css.StyleSheet

class MarkdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private val styleSheets = ArrayList<StyleSheet>()

    fun addStyleSheet(styleSheet: StyleSheet) {
        styleSheets.add(styleSheet)
    }

    fun loadMarkdownFromAsset(path: String) {
        val markdown = context.assets.open(path).bufferedReader().use { it.readText() }
        val css = styleSheets.joinToString("\n") { it.css }
        val html = "<html><head><meta charset=\"utf-8\"><style>$css</style></head>" +
            "<body><pre>${TextUtils.htmlEncode(markdown)}</pre></body></html>"
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null)
    }
}
