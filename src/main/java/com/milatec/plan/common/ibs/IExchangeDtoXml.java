package com.milatec.plan.common.ibs;

import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.HeadInfo;

import java.util.List;

/**
 * Turns bills into exchange XML and sends or saves them.
 */
public interface IExchangeDtoXml {

	public String uploadFiles(List list, HeadInfo info, CurrentUser user);

	public List generateFile(List list, HeadInfo info, CurrentUser user);

	public void cofirmTransaction(List dataList, CurrentUser user, String responseFlag, String responseRemark);
}
