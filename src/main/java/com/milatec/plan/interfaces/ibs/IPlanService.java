package com.milatec.plan.interfaces.ibs;

/**
 * The plan services offered to other systems (implemented by PlanService).
 */
public interface IPlanService {
}
