/*
 * A PlanException subtype whose four constructors forward their arguments unchanged, so any
 * handler catching PlanException also catches it.
 */
package com.milatec.plan.exception;

public class BudgetLimitedException extends PlanException{
	public BudgetLimitedException() {
		super();
	}
	
	public BudgetLimitedException(String message) {
		super(message);
	}

	public BudgetLimitedException(String message, Throwable t) {
		super(message, t);
	}

	public BudgetLimitedException(Throwable t) {
		super(t);
	}
}
