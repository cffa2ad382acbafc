package rma.services.units;

/**
 * Stand-in for the host program's interface of the same name, which no registry serves: only the
 * members that this library implements.
 */
public interface UnitsComponent
{
    String getDisplayUnitsString(int units);

    void setDisplayUnitsSystem(int system);

    void setDisplayScaleFactor(int units, double factor);
}
