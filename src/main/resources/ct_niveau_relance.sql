CREATE TABLE ct_niveau_relance (type_client VARCHAR, niveau_relance VARCHAR, template_mail VARCHAR, template_sms VARCHAR, template_courrier VARCHAR, delay VARCHAR);
