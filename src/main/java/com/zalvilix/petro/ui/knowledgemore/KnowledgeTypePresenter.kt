/*
 * Presenter for the knowledge-more screen that only holds the type string read from the Intent.
 */
package com.zalvilix.petro.ui.knowledgemore

import com.zalvilix.petro.base.BasePresenter

class KnowledgeTypePresenter constructor(baseView: KnowledgeMoreView): BasePresenter<KnowledgeMoreView>(baseView) {

    var type = ""
}
