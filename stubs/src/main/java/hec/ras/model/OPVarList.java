/*
 * Part of the HEC-RAS stand-in, written for this project's tests and example; it is not HEC's code.
 */
package hec.ras.model;

import java.util.ArrayList;

public class OPVarList extends ArrayList<OPVar>
{
}
