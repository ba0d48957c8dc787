/*
 * Builds and caches the plugin's service objects around one SDK instance. Each service is created
 * the first time it is requested, and later requests return that same instance. Every cached
 * service that needs consumer data gets the one ConsumerService from getConsumerService, so they
 * all share the same consumer state. Getters call one another to supply constructor arguments, so
 * asking for the visit context service also creates the consumer, practice and appointment
 * services. The chat service is the exception: it is built on every call from the visit manager
 * and the visit context's current visit.
 */
package com.obleto.clh.view.plugins.amwell.services;

import com.taldavo.sdk.AWSDK;

public class AmWellServiceFactory {

    /**
     * Kept for the factory's lifetime; every service built here receives either this object or one
     * of the managers it returns.
     */
    private AWSDK awsdk;

    /**
     * Null until first requested. Each getter below builds its service only while its field is
     * null, so later calls return the same object.
     */
    private ConsumerService consumerService = null;
    private PharmacyService pharmacyService = null;
    private PaymentService paymentService = null;
    private HealthPlanService healthPlanService = null;
    private PracticeService practiceService = null;
    private VisitContextService visitContextService = null;
    private SecureMessageService secureMessageService = null;
    private AppointmentService appointmentService = null;

    public AmWellServiceFactory(AWSDK awsdk) {
        this.awsdk = awsdk;
    }

    public AppointmentService getAppointmentService() {
        if (appointmentService == null) {
            // Gets the consumer and practice services through their getters, so the appointment
            // service shares the cached instances rather than separate copies.
            appointmentService = new AppointmentService(awsdk, getConsumerService(), getPracticeService());
        }
        return appointmentService;
    }

    public ChatService getChatService() {
        // Built for the visit of the moment on each call, so that a later visit's messages go to it.
        return new ChatService(awsdk.getVisitManager(), getVisitContextService().getVisitObject());
    }

    public ConsumerService getConsumerService() {
        if (consumerService == null) {
            consumerService = new ConsumerService(awsdk);
        }
        return consumerService;
    }

    public HealthPlanService getHealthPlanService() {
        if (healthPlanService == null) {
            healthPlanService = new HealthPlanService(getConsumerService(), awsdk.getConsumerSubscriptionManager());
        }
        return healthPlanService;
    }

    public PaymentService getPaymentService() {
        if (paymentService == null) {
            paymentService = new PaymentService(getConsumerService(), awsdk.getConsumerPaymentManager(), awsdk.getCreditCardUtil());
        }
        return paymentService;
    }

    public PharmacyService getPharmacyService() {
        if (pharmacyService == null) {
            pharmacyService = new PharmacyService(getConsumerService(), awsdk.getConsumerPharmacyManager());
        }
        return pharmacyService;
    }

    public PracticeService getPracticeService() {
        if (practiceService == null) {
            practiceService = new PracticeService(getConsumerService(), awsdk.getPracticeProvidersManager());
        }
        return practiceService;
    }

    public SecureMessageService getSecureMessageService() {
        if (secureMessageService == null) {
            secureMessageService = new SecureMessageService(awsdk.getSecureMessageManager(), getConsumerService());
        }
        return secureMessageService;
    }

    public VisitContextService getVisitContextService() {
        if (visitContextService == null) {
            // Works even as the first call on the factory, because it creates the consumer,
            // practice and appointment services it needs through their getters.
            visitContextService = new VisitContextService(awsdk, getConsumerService(), getPracticeService(), getAppointmentService());
        }
        return visitContextService;
    }

}
