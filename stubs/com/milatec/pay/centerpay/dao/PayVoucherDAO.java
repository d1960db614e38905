// Stand-in for the pay module's PayVoucherDAO: updates PAY_VOUCHER rows.
package com.milatec.pay.centerpay.dao;

import java.util.Iterator;
import java.util.List;

import com.milatec.pay.domain.PayVoucherDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class PayVoucherDAO implements IPayVoucherDAO {

	private GeneralDAO generalDAO;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void batchUpdate(List dtos) {
		for (Iterator it = dtos.iterator(); it.hasNext();) {
			PayVoucherDTO d = (PayVoucherDTO) it.next();
			generalDAO.executeBySql("update pay_voucher set bap_id=?, bap_code=?, bap_name=?, pb_id=?, pb_code=?, pb_name=?, ccid=?, rcid=? where id=?",
					new Object[] { d.getBap_id(), d.getBap_code(), d.getBap_name(), d.getPb_id(), d.getPb_code(), d.getPb_name(), d.getCcid(), d.getRcid(), d.getId() });
		}
	}
}
