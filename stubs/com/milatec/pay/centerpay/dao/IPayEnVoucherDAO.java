// Stand-in for the pay module's PayEnVoucherDAO interface (the plan module only holds it).
package com.milatec.pay.centerpay.dao;

public interface IPayEnVoucherDAO {
}
