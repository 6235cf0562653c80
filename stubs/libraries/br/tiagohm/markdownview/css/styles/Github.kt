/*
 * Stand-in for MarkdownView's Github style sheet (br.tiagohm.markdownview is not served by the Maven registry here).
 * ChangeLogActivity adds it to its MarkdownView: a light page in a GitHub-like sans-serif face, with wrapped text.
 */
package br.tiagohm.markdownview.css.styles

import br.tiagohm.markdownview.css.StyleSheet

class Github : StyleSheet() {
    override val css = """
        body { margin: 0; padding: 16px; background: #ffffff; color: #24292e;
               font-family: -apple-system, "Segoe UI", Helvetica, Arial, sans-serif; font-size: 16px; line-height: 1.5; }
        pre { margin: 0; white-space: pre-wrap; word-wrap: break-word; font-family: inherit; }
    """.trimIndent()
}
