// Stand-in for the platform's service bus interface: a service that does one task on the data given.
package com.milatec.pf.esb;

import java.rmi.RemoteException;

public interface IService {

	Object doTask(Object data) throws RemoteException;
}
