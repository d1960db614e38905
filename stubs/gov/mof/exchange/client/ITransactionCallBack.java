// Stand-in for the exchange client's callback, told when a sent record is confirmed.
package gov.mof.exchange.client;

public interface ITransactionCallBack {

	boolean handle(CallBackInfo callBackInfo);
}
