package com.zalvilix.petro.reqmodels;

/**
 * Paged article (hot reading) query; it has only the paging fields.
 */
public class RequestArticleModel extends BasePageRequestModel {
}
