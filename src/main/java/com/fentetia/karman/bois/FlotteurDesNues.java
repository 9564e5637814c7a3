package com.fentetia.karman.bois;

/// Marque un objet de bois nu comme flotteur.
public interface FlotteurDesNues {
}
