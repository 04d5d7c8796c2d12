package app.rensafen.tracking;
