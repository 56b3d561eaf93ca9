/*
 * Marker view for the knowledge-more screen, adding nothing to BaseView.
 */
package com.zalvilix.petro.ui.knowledgemore

import com.zalvilix.petro.base.BaseView

interface KnowledgeMoreView: BaseView {

}
