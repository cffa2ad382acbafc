package rma.services.tz;

import java.util.TimeZone;

/**
 * Stand-in for the host program's interface of the same name, which no registry serves: only the
 * members that this library implements.
 */
public interface TimeZoneComponent
{
    void setTimeZone(TimeZone timeZone);

    TimeZone getTimeZone();
}
