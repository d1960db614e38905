package com.milatec.plan.common.ibs;

/**
 * The upload-file message client, as the business factory hands it out.
 */
public interface IMessageUploadFile {
}
