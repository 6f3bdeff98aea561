/*
 * Reads the last known position without requesting updates, trying GPS first and then network and
 * skipping providers that are switched off. The position can be old, because getLastKnownLocation
 * returns the most recent cached fix and does not wait for a new one.
 */
package br.Dravavel.B1Agri.Helpers.Localizacao;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;

/**
 * Localizacao do aparelho pelo LocationManager do Android: a ultima posicao conhecida do GPS ou,
 * sem ela, da rede. Devolve null quando nenhum provedor ativo tem posicao ou falta a permissao.
 */
public class MyTracer {

    private final LocationManager locationManager;

    public MyTracer(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLocation() {
        // Guards against getSystemService returning null; in that case no lookup is attempted.
        if (locationManager == null)
            return null;
        try {
            // The array order sets the priority: a GPS fix is returned even when an enabled
            // network provider has a newer one.
            for (String provedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provedor)) {
                    Location location = locationManager.getLastKnownLocation(provedor);
                    if (location != null)
                        return location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission getLastKnownLocation throws SecurityException. The
            // exception is logged and the method falls through to return null.
            Logger.Write("MyTracer: sem permissao de localizacao: " + e.getMessage());
        }
        return null;
    }
}
