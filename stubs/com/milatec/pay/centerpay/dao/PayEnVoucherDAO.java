// Stand-in for the pay module's PayEnVoucherDAO (no member is called by the plan module).
package com.milatec.pay.centerpay.dao;

public class PayEnVoucherDAO implements IPayEnVoucherDAO {
}
