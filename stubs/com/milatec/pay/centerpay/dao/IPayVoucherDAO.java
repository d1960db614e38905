// Stand-in for the pay module's PayVoucherDAO interface.
package com.milatec.pay.centerpay.dao;

import java.util.List;

public interface IPayVoucherDAO {

	/** Writes the bank account, bank, ccid and rcid of each DTO back to its row. */
	void batchUpdate(List dtos);
}
