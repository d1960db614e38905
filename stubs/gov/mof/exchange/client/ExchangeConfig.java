// Stand-in for the exchange client's connection settings. Kept only: this stand-in exchanges through a folder
// and makes no network connection.
package gov.mof.exchange.client;

public class ExchangeConfig {

	private String ip;
	private int port;
	private String taskName;

	public void setIP(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
}
