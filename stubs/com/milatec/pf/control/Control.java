// Stand-in for the platform's control marker interface.
package com.milatec.pf.control;

public interface Control {
}
