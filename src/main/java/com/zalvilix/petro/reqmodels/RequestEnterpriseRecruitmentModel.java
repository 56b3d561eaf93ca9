package com.zalvilix.petro.reqmodels;

/**
 * Paged recruitment query; it has only the paging fields.
 */
public class RequestEnterpriseRecruitmentModel extends BasePageRequestModel {
}
