/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The profiles that a steady run computes.
 */
public class FlowData
{
    public final List<String> profileNames = new ArrayList<String>();
}
