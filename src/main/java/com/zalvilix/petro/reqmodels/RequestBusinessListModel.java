package com.zalvilix.petro.reqmodels;

/**
 * Paged enterprise list query; it has only the paging fields.
 */
public class RequestBusinessListModel extends BasePageRequestModel {
}
