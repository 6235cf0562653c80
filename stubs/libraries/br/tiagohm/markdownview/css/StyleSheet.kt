/*
 * Stand-in for MarkdownView's StyleSheet (br.tiagohm.markdownview is not served by the Maven registry here).
 * The app only passes a Github() to MarkdownView.addStyleSheet; the view reads the CSS text from it.
 */
package br.tiagohm.markdownview.css

abstract class StyleSheet {
    internal abstract val css: String
}
