// Stand-in for the platform's application exception.
package com.milatec.pf.util.exception;

public class FAppException extends Exception {
}
